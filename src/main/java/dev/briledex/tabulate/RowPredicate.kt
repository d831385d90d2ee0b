/*
 * Gives a short name to functions that test a string and return true or false.
 */
package dev.briledex.tabulate

typealias RowPredicate = (String) -> Boolean
