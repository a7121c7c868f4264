// Stand-in of the Bukkit API, for running the DrawMyThing plug-in here.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a listener method taking one event parameter. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

	EventPriority priority() default EventPriority.NORMAL;

	/** When true, the handler is skipped for events that are already cancelled. */
	boolean ignoreCancelled() default false;
}
