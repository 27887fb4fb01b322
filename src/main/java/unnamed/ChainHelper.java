package unnamed;

/**
 * Resolves one widget's anchors in a layout pass: resolveChain wires start to the anchors it
 * depends on, applyConstraints computes it once they are resolved, and applyDimension writes the
 * result back to the widget.
 */
public abstract class ChainHelper implements ResolutionContext {
    public final ConstraintWidget widget;
    public final ResolutionAnchor start = new ResolutionAnchor(this);
    public ChainHelper chainHead;

    public ChainHelper(ConstraintWidget widget) {
        this.widget = widget;
    }

    public abstract boolean isChainSupported();

    public abstract void resetAnchors();

    public abstract void applyDimension();

    public abstract void resolveChain();
}
