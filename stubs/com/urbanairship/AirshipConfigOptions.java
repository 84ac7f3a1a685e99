/*
 * Stand-in for the push service's SDK (not served): take-off options; the defaults are all there is.
 */
package com.urbanairship;

public class AirshipConfigOptions {
}
