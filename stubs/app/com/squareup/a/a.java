package com.squareup.a;

/**
 * Stand-in for a library class known only by this short name: the application keeps its shared
 * instance as its event bus. Nothing is posted or received through it here.
 */
public class a {
    public static final a a = new a();
}
