/*
 * Declares an empty public class in the functions package, with no members.
 */
package de.selroza.utils.function.functions;

public class EnchanterFunction {
}
