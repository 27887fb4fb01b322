/*
 * Links anchors into a dependency graph for a layout pass. Resolving an anchor stores its value
 * and calls applyConstraints on each dependent. A dependent anchor passes itself to its owner only
 * when none of its dependencies is left unresolved. reset clears the links, value and flag so that
 * the anchor can take part in another pass.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A position in a layout pass. Once all its dependencies are resolved it hands itself to its
 * owner, whose resolve call then tells every dependent.
 */
public class ResolutionAnchor implements ResolutionContext {
    public enum Type { UNKNOWN, LEFT, RIGHT, TOP, BOTTOM }

    public final ResolutionContext owner;
    public Type type = Type.UNKNOWN;
    public int value;
    public boolean resolved;
    public final List<ResolutionAnchor> dependencies = new ArrayList<>();
    public final List<ResolutionContext> dependents = new ArrayList<>();

    public ResolutionAnchor(ResolutionContext owner) {
        this.owner = owner;
    }

    /**
     * Dependents are told in the order they were added. Resolving the same anchor again tells them
     * again.
     */
    public void resolve(int value) {
        this.value = value;
        this.resolved = true;
        for (ResolutionContext dependent : dependents) {
            dependent.applyConstraints(this);
        }
    }

    @Override
    public void applyConstraints(ResolutionContext context) {
        for (ResolutionAnchor dependency : dependencies) {
            if (!dependency.resolved) {
                return;
            }
        }
        // An anchor with no owner goes no further and is left to be resolved directly.
        if (owner != null) {
            owner.applyConstraints(this);
        }
    }

    /**
     * value returns to 0 so that a reused anchor keeps no old position; type and owner stay.
     */
    public void reset() {
        dependencies.clear();
        dependents.clear();
        resolved = false;
        value = 0;
    }
}
