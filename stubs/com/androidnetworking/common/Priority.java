// Stand-in for Fast Android Networking (com.androidnetworking), which no registry serves: the
// request priority its callers set. OkHttp has no priorities, so it is accepted and not used.
package com.androidnetworking.common;

public enum Priority {
    /**
     * The library's Priority also has LOW, MEDIUM and HIGH; this stub has only IMMEDIATE.
     */
    IMMEDIATE
}
