package unnamed;

/**
 * A laid-out widget: start and end anchors on each axis, its visibility (8 = gone) and the
 * positions resolved for it.
 */
public class ConstraintWidget {
    public int visibility;
    public final Axis horizontal = new Axis();
    public final Axis vertical = new Axis();
    public int horizontalResolvedValue;
    public int verticalResolvedValue;

    public static final class Axis {
        public final ResolutionAnchor start = new ResolutionAnchor(null);
        public final ResolutionAnchor end = new ResolutionAnchor(null);
    }
}
