package com.tapjoy;

/** Stand-in for Tapjoy's offerwall SDK (see Tapjoy). */
public class TJError {
}
