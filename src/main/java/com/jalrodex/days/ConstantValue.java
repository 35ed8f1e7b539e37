/*
 * Declares ConstantValue as an interface with no members at all.
 */
package com.jalrodex.days;

public interface ConstantValue {
}
