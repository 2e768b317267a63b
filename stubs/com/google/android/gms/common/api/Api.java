/*
 * Stand-in for Play services' Api (see GoogleApiClient): names a service to connect to.
 */
package com.google.android.gms.common.api;

/**
 * Not generic here, unlike Play services' Api<O>.
 */
public final class Api {
}
