/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.evsanex.android.device;

public class GameCenter 
{
}
