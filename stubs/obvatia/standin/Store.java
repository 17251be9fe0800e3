/*
 * Part of the stand-in for the application server (see StandInAppServer): the data it keeps in memory. Stored
 * objects by class and id (one id sequence for all classes), the stand-in's own relations between ids, copies made
 * by a serialization round trip, and the matching of SelectionCriteria conditions to object fields.
 */
package obvatia.standin;

import obvatia.bl.PersistentObject;
import obvatia.util.SelectionCriteria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    private final Map<Class<?>, Map<Long, PersistentObject>> objects = new HashMap<>();
    private final Map<String, Map<Long, Set<Long>>> relations = new HashMap<>();
    private long lastID;

    /** Relations that the client's criteria name (the product combo's product group and pack type). */
    private static final String[] CRITERIA_RELATIONS = {"productGroup", "packType"};

    void clear() {
        objects.clear();
        relations.clear();
        for (String relation : CRITERIA_RELATIONS) {
            relations.put(normalise(relation), new HashMap<>());
        }
        lastID = 0;
    }

    long nextID() {
        return ++lastID;
    }

    /** Stores the object itself (callers hand in a copy) under its class and id. */
    void put(PersistentObject po) {
        objects.computeIfAbsent(po.getClass(), c -> new LinkedHashMap<>()).put(po.getID(), po);
    }

    PersistentObject get(Class<?> type, long id) {
        return objects.getOrDefault(type, Map.of()).get(id);
    }

    void remove(Class<?> type, long id) {
        objects.getOrDefault(type, new HashMap<>()).remove(id);
    }

    /** The stored objects of exactly that class, in the order they were first stored (not copies). */
    @SuppressWarnings("unchecked")
    <T> List<T> all(Class<T> type) {
        return new ArrayList<>((Collection<T>) (Collection<?>) objects.getOrDefault(type, Map.of()).values());
    }

    /**
     * Links ids for the relations that no client class models. A relation links an id (a customer, supplier, stock
     * room location, price list...) to product and size ids; the product and size lookups of ProductMgrImpl and
     * ContractMgrImpl name the relations they read. A SelectionCriteria condition named after a relation keeps the
     * objects linked from the condition's value.
     */
    void link(String relation, long from, long... to) {
        Set<Long> ids = relations.computeIfAbsent(normalise(relation), r -> new HashMap<>())
                .computeIfAbsent(from, f -> new LinkedHashSet<>());
        for (long id : to) {
            ids.add(id);
        }
    }

    Set<Long> linked(String relation, long from) {
        return relations.getOrDefault(normalise(relation), Map.of()).getOrDefault(from, Collections.emptySet());
    }

    /** Every id that relation links from any id. */
    Set<Long> linkedFromAny(String relation) {
        Set<Long> ids = new LinkedHashSet<>();
        relations.getOrDefault(normalise(relation), Map.of()).values().forEach(ids::addAll);
        return ids;
    }

    /** Whether the object meets every condition; null criteria are met by all. */
    boolean matches(Object o, SelectionCriteria criteria) {
        if (criteria != null) {
            for (SelectionCriteria.Condition c : criteria.getConditions()) {
                if (!meets(o, c)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A condition names a field of the object (see findField: "DEFAULT TEMPLATE" -> defaultTemplate), one of the
     * stand-in's relations, or else one of the server's own flags.
     */
    private boolean meets(Object o, SelectionCriteria.Condition c) {
        boolean equal;
        if (hasField(o, c.getName())) {
            equal = same(get(o, c.getName()), c.getValue());
        } else if (relations.containsKey(normalise(c.getName())) && o instanceof PersistentObject
                && c.getValue() instanceof Number) {
            // A flag named after one of the stand-in's relations: the object must be linked from that id.
            equal = linked(c.getName(), ((Number) c.getValue()).longValue()).contains(((PersistentObject) o).getID());
        } else {
            // One of the server's own flags that no data here carries: it changes nothing.
            return true;
        }
        return c.getOperator() == SelectionCriteria.DIFFERENT ? !equal : equal;
    }

    /** An object's value against a condition's: linked objects by id, "Y"/"N" or Boolean for flags. */
    static boolean same(Object actual, Object wanted) {
        if (actual instanceof PersistentObject) {
            actual = ((PersistentObject) actual).getID();
        }
        if (wanted instanceof PersistentObject) {
            wanted = ((PersistentObject) wanted).getID();
        }
        if (actual instanceof Boolean) {
            return actual.equals(flag(wanted));
        }
        if (actual instanceof Number && wanted instanceof Number) {
            return ((Number) actual).doubleValue() == ((Number) wanted).doubleValue();
        }
        if (actual == null || wanted == null) {
            return actual == wanted;
        }
        return actual.toString().equals(wanted.toString());
    }

    static boolean flag(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value != null && ("Y".equalsIgnoreCase(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    private static String normalise(String name) {
        return name.replace(" ", "").replace("_", "").toLowerCase();
    }

    /** A deep copy, as a remote call would hand it over. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        if (o == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(o);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot hand over " + o.getClass().getName(), e);
        }
    }

    /** A new object of that type (no-argument constructor) with the given private fields set. */
    static <T> T make(Class<T> type, Object... fieldValuePairs) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T o = constructor.newInstance();
            for (int i = 0; i < fieldValuePairs.length; i += 2) {
                set(o, (String) fieldValuePairs[i], fieldValuePairs[i + 1]);
            }
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make " + type.getName(), e);
        }
    }

    /** Sets a field declared in the object's class or a superclass. */
    static void set(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a field declared in the object's class or a superclass. */
    static Object get(Object o, String name) {
        try {
            return field(o, name).get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean hasField(Object o, String name) {
        return findField(o.getClass(), name) != null;
    }

    private static Field field(Object o, String name) {
        Field f = findField(o.getClass(), name);
        if (f == null) {
            throw new IllegalArgumentException(o.getClass().getName() + " has no field " + name);
        }
        f.setAccessible(true);
        return f;
    }

    /** The instance field whose name matches, ignoring case, spaces and underscores. */
    private static Field findField(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && normalise(f.getName()).equals(normalise(name))) {
                    return f;
                }
            }
        }
        return null;
    }
}
