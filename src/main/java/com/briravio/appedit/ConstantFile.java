/*
 * Holds static values shared across the app, including its display name.
 */
package com.briravio.appedit;

public class ConstantFile {
   public static int countint;
   public static int intImageId;
   public static String name_app="Edit Magic Pro";
}
