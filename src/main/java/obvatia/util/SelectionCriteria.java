/*
 * Collects query conditions in the order they are added; each addCondition call wraps its four
 * arguments in an immutable Condition. Both classes are Serializable, so a criteria object with
 * its conditions can be serialised whole, provided every condition value is serialisable too.
 */
package obvatia.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Conditions a server query must meet. Each condition names a property, an operator (1 equal,
 * 2 different), a value and the value's type.
 */
public class SelectionCriteria implements Serializable {

    public static final int EQUAL = 1;
    public static final int DIFFERENT = 2;

    private final List<Condition> conditions = new ArrayList<>();

    /**
     * No argument is checked, and a repeated condition is simply added again.
     */
    public void addCondition(String name, int operator, Object value, int type) {
        conditions.add(new Condition(name, operator, value, type));
    }

    public List<Condition> getConditions() {
        // Returns the list itself, so a caller that adds to or removes from it changes the
        // criteria.
        return conditions;
    }

    public static class Condition implements Serializable {

        private final String name;
        private final int operator;
        private final Object value;
        private final int type;

        /**
         * Package-private, so code outside this package gets conditions only through addCondition.
         */
        Condition(String name, int operator, Object value, int type) {
            this.name = name;
            this.operator = operator;
            this.value = value;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getOperator() {
            return operator;
        }

        public Object getValue() {
            return value;
        }

        public int getType() {
            return type;
        }
    }
}
