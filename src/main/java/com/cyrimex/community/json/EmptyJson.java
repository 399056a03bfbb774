/*
 * Fieldless type used as the result of calls that return nothing to read.
 */
package com.cyrimex.community.json;

public class EmptyJson {
}
