/*
 * Empty final class; it declares no members and cannot be subclassed.
 */
package com.alvinor;

public final class NSMallApp_ComponentTreeDeps {}
