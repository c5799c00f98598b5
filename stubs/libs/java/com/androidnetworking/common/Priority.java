// Stand-in for Fast Android Networking (com.androidnetworking): request priority, written from this app's callers.
package com.androidnetworking.common;

public enum Priority {
    IMMEDIATE
}
