/*
 * Resolves the position of a WidgetGroup by linking its start anchor to one edge of each of its
 * children and then taking the minimum or maximum of those edges. resolveChain picks the edge from
 * chainStyle (0 horizontal starts, 1 horizontal ends, 2 vertical starts, 3 vertical ends), records
 * each child edge as a dependency of start, and adds the group's own two anchors on that axis as
 * dependents. applyConstraints resolves start from the collected values plus the group's offset,
 * and applyDimension copies the result into the horizontal or vertical resolved value.
 * resetAnchors clears the chain head and start so the group can be resolved again.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;

public class ChainWidgetHelper extends ChainHelper {
    @Override
    public boolean isChainSupported() {
        return false;
    }

    public ChainWidgetHelper(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    @Override
    public void applyConstraints(ResolutionContext context) {
        // Collects the minimum and maximum of the dependency values, e.g. 10, 30, 20 give 10 and
        // 30. min stays -1 with no dependencies, and max starts at 0, so negative values never
        // become the maximum.
        Iterator<ResolutionAnchor> it = this.start.dependencies.iterator();
        int min = -1;
        int max = 0;
        while (it.hasNext()) {
            int value = it.next().value;
            if (min == -1 || value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }
        // The widget must be a WidgetGroup here, because this cast has no instanceof check; any
        // other widget throws ClassCastException.
        WidgetGroup widgetGroup = (WidgetGroup) this.widget;
        int chainStyle = widgetGroup.chainStyle;
        // Styles 0 and 2 take the smallest child edge and styles 1 and 3 the largest, so min 10
        // with offset 5 resolves start at 15; with no dependencies, style 0 gives -1 plus the
        // offset.
        if (chainStyle == 0 || chainStyle == 2) {
            this.start.resolve(min + widgetGroup.offset);
        } else {
            this.start.resolve(max + widgetGroup.offset);
        }
    }

    @Override
    public void resetAnchors() {
        this.chainHead = null;
        this.start.reset();
    }

    @Override
    public void applyDimension() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof WidgetGroup) {
            int chainStyle = ((WidgetGroup) constraintWidget).chainStyle;
            // Styles 0 and 1 are horizontal; any other value, including an unknown style, writes
            // verticalResolvedValue.
            if (chainStyle == 0 || chainStyle == 1) {
                this.widget.horizontalResolvedValue = this.start.value;
            } else {
                this.widget.verticalResolvedValue = this.start.value;
            }
        }
    }

    /**
     * The link is recorded on both sides, with start's dependents and the anchor's dependencies,
     * so the two lists stay in step.
     */
    public final void addTarget(ResolutionAnchor resolutionAnchor) {
        this.start.dependents.add(resolutionAnchor);
        resolutionAnchor.dependencies.add(this.start);
    }

    @Override
    public void resolveChain() {
        ConstraintWidget constraintWidget = this.widget;
        if (constraintWidget instanceof WidgetGroup) {
            // Start is marked resolved before the style is checked, so an unknown style still sets
            // resolved but links nothing.
            this.start.resolved = true;
            WidgetGroup widgetGroup = (WidgetGroup) constraintWidget;
            int chainStyle = widgetGroup.chainStyle;
            boolean allowHidden = widgetGroup.allowHidden;
            // The nested checks lead to four branches: 3 uses the children's vertical ends as
            // BOTTOM, 2 their vertical starts as TOP, 1 their horizontal ends as RIGHT, and 0
            // their horizontal starts as LEFT. Each branch then targets the group's own anchors on
            // the same axis.
            if (chainStyle != 0) {
                if (chainStyle != 1) {
                    if (chainStyle != 2) {
                        if (chainStyle == 3) {
                            this.start.type = ResolutionAnchor.Type.BOTTOM;
                            for (int i2 = 0; i2 < widgetGroup.count; i2++) {
                                ConstraintWidget constraintWidget2 = widgetGroup.children[i2];
                                // Children that are GONE are skipped unless allowHidden is set.
                                if (allowHidden || constraintWidget2.visibility != View.GONE) {
                                    ResolutionAnchor resolutionAnchor = constraintWidget2.vertical.end;
                                    resolutionAnchor.dependents.add(this.start);
                                    this.start.dependencies.add(resolutionAnchor);
                                }
                            }
                            addTarget(this.widget.vertical.start);
                            addTarget(this.widget.vertical.end);
                            return;
                        }
                        // Any style other than 0 to 3 returns without adding dependencies or
                        // targets.
                        return;
                    }
                    this.start.type = ResolutionAnchor.Type.TOP;
                    for (int i3 = 0; i3 < widgetGroup.count; i3++) {
                        ConstraintWidget constraintWidget3 = widgetGroup.children[i3];
                        if (allowHidden || constraintWidget3.visibility != View.GONE) {
                            ResolutionAnchor resolutionAnchor2 = constraintWidget3.vertical.start;
                            resolutionAnchor2.dependents.add(this.start);
                            this.start.dependencies.add(resolutionAnchor2);
                        }
                    }
                    addTarget(this.widget.vertical.start);
                    addTarget(this.widget.vertical.end);
                    return;
                }
                this.start.type = ResolutionAnchor.Type.RIGHT;
                for (int i4 = 0; i4 < widgetGroup.count; i4++) {
                    ConstraintWidget constraintWidget4 = widgetGroup.children[i4];
                    if (allowHidden || constraintWidget4.visibility != View.GONE) {
                        ResolutionAnchor resolutionAnchor3 = constraintWidget4.horizontal.end;
                        resolutionAnchor3.dependents.add(this.start);
                        this.start.dependencies.add(resolutionAnchor3);
                    }
                }
                addTarget(this.widget.horizontal.start);
                addTarget(this.widget.horizontal.end);
                return;
            }
            this.start.type = ResolutionAnchor.Type.LEFT;
            for (int i5 = 0; i5 < widgetGroup.count; i5++) {
                ConstraintWidget constraintWidget5 = widgetGroup.children[i5];
                if (allowHidden || constraintWidget5.visibility != View.GONE) {
                    ResolutionAnchor resolutionAnchor4 = constraintWidget5.horizontal.start;
                    resolutionAnchor4.dependents.add(this.start);
                    this.start.dependencies.add(resolutionAnchor4);
                }
            }
            addTarget(this.widget.horizontal.start);
            addTarget(this.widget.horizontal.end);
        }
    }
}
