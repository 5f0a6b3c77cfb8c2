/*
 * Declares an empty class with no fields or methods.
 */
package com.evtaren.thirtydaycardiochallengefree.utility;

public class Controller
{
}
