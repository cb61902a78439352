/*
 * Shared base of readers and writers, where the self-referential F lets setListener and its alias
 * withListener return the concrete processor for chaining.
 */
package format.bind;

import java.util.Map;

public interface FormatProcessor<T, F extends FormatProcessor<T, F>> {

	F setListener(Listener<T> listener);

	default F withListener(Listener<T> listener) {
		return setListener(listener);
	}

	@FunctionalInterface
	public interface Listener<T> {

		void postProcessing(T object, Map<String, Object> attributes);
	}
}
