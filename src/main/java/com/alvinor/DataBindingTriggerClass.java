/*
 * Empty public class with no fields, constructors or methods declared.
 */
package com.alvinor;

public class DataBindingTriggerClass {}
