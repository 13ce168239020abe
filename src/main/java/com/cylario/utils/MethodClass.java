/*
 * Declares an empty public class with no members.
 */
package com.cylario.utils;

public class MethodClass {

}
