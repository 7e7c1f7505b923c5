/*
 * Declares an empty class with no fields, methods or superclass other than Object.
 */
package com.pellavia.bhoopendrasingh.marketwatchindia;

public class StatusBarActivity
{
}
