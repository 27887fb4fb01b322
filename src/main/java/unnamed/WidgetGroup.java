/*
 * Fields only, all public and unchecked; children starts as an empty array and count starts at 0.
 */
package unnamed;

/**
 * A widget placed on one side of its first count children: chainStyle 0 left, 1 right, 2 top,
 * 3 bottom, shifted by offset; gone children count only with allowHidden.
 */
public class WidgetGroup extends ConstraintWidget {
    public int chainStyle;
    public int offset;
    public boolean allowHidden;
    public int count;
    public ConstraintWidget[] children = new ConstraintWidget[0];
}
