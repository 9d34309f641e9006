/*
 * Holds fixed integer attribute ids in two arrays, along with named index constants.
 */
package app.resources;

public final class StyleableIds {

  public static final int NONE_INDEX = 0;

  public static final int ONE_INDEX = 1;

  /**
   * ATTR_INDEX_0 to ATTR_INDEX_6 take the values 0 to 6, one for each of the seven entries in
   * styleableAttrs.
   */
  public static final int ATTR_INDEX_0 = 0;

  public static final int ATTR_INDEX_1 = 1;

  public static final int ATTR_INDEX_2 = 2;

  public static final int ATTR_INDEX_3 = 3;

  public static final int ATTR_INDEX_4 = 4;

  public static final int ATTR_INDEX_5 = 5;

  public static final int ATTR_INDEX_6 = 6;

  public static final int[] pairAttrs = new int[] {
      2130969127,
      2130969488
  };

  public static final int[] styleableAttrs = new int[] {
      16842931,
      2130969137,
      2130969138,
      2130969139,
      2130969188,
      2130969198,
      2130969199
  };
}
