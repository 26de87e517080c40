/*
 * Attaches one throwable to another as a suppressed exception: both must be non-null, then the
 * work goes to a reflective helper.
 */
package app.util;

import app.util.runtime.internal.Checks;
import app.util.suppression.SuppressionHelper;

import java.lang.reflect.InvocationTargetException;

class ExceptionsKt {
  public static final void addSuppressed(Throwable $this$addSuppressed, Throwable exception) throws IllegalAccessException, InvocationTargetException {
    Checks.checkParameterIsNotNull($this$addSuppressed, "$this$addSuppressed");
    Checks.checkParameterIsNotNull(exception, "exception");
    // A throwable may not suppress itself, so passing the same object twice is a silent no-op.
    if($this$addSuppressed != exception)
        SuppressionHelper.ReflectiveSuppressor.addSuppressed($this$addSuppressed,exception);
  }
}
