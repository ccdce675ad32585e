/*
 * Unchecked exception for transition names used in the expression but missing from the Transitions
 * element. The Set constructor builds its message from those names.
 */
package net.taldetec.neobin;

import java.util.Set;

public class UndefinedTransitionException extends RuntimeException {

    private static final String MISSING_TRANSITION = "Missing Transition Definition in the XML. The follow transitions are used in the expression, but are not defined in the Transitions element: ";

    public UndefinedTransitionException() {
    }

    public UndefinedTransitionException(String message) {
        super(message);
    }

    public UndefinedTransitionException(Throwable cause) {
        super(cause);
    }

    public UndefinedTransitionException(String message, Throwable cause) {
        super(message, cause);
    }

    public UndefinedTransitionException(Set<String> undefinedTransitionNames) {
        super(message(undefinedTransitionNames));
    }

    /**
     * Appends the names after the fixed prefix, separated by ", " with no separator before the
     * first. The order follows the set's iteration, so {a, b} may give "a, b" or "b, a".
     */
    protected static String message(Set<String> undefinedTransitionNames) {
        StringBuilder sb = new StringBuilder();
        sb.append(MISSING_TRANSITION);

        boolean first = true;
        for (String name : undefinedTransitionNames) {

            if (first) first = false;
            else sb.append(", ");

            sb.append(name);
        }
        return sb.toString();
    }
}
