/*
 * Raises a number to a power using Math.pow.
 */
package com.galdevex.exponentcalculator.utils;

public class Exponent
{
    public static double TakeExponent(final double number, final double exponent)
    {
        // A negative base with a non-integer exponent yields NaN.
        return Math.pow(number, exponent);
    }
}
