package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies the owner's transform to the provided resources and the context's option value.
 */
public final class ProvideValueTask extends Lambda<Object> implements Function0<Object> {
    public final TaskOwner owner;

    public final ResourceProvider resources;

    public final TaskContext taskContext;

    public ProvideValueTask(TaskOwner owner,
                            ResourceProvider provider,
                            TaskContext context) {
        // Arity 0 matches the no-argument invoke.
        super(0);
        this.owner = owner;
        this.resources = provider;
        this.taskContext = context;
    }

    @Override
    public Object invoke() {
        ValueTransform transform = owner.transform;
        // The owner's transform must be set by the time invoke runs; a null transform throws here.
        Intrinsics.checkNotNull(transform);
        return transform.apply(resources.getResources(), taskContext.options.value);
    }
}
