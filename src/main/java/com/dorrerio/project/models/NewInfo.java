/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.dorrerio.project.models;

public class NewInfo {
}
