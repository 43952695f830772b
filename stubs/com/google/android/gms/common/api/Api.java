// Stand-in for Google Play services, written for this project: a service a client may ask for.
package com.google.android.gms.common.api;

public class Api {
}
