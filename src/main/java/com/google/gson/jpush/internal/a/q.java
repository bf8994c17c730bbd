/*
 * Builds an s for any requested type whose raw class is assignable to Object. The s pairs a
 * constructor taken from the f it was given with a map from serialized name to bound field.
 * getBoundFields builds that map by walking from the raw class up through its superclasses to
 * Object. It keeps each field that excludeField admits for at least one direction and registers
 * the field under every name getFieldNames yields. access$4400 picks each field's al: the one g.a
 * builds from a b annotation when it is non-null, otherwise context.a for the field type. The
 * three collaborators are set once in the constructor and shared by all calls.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q
implements com.google.gson.jpush.am {
    /**
     * Text placed between the requested type and the displaced entry's g in the duplicate-name
     * error.
     */
    private static final String z;
    /**
     * Package-private so that the static access$4400 can pass it to g.a.
     */
    final com.google.gson.jpush.internal.f constructorConstructor;
    private final com.google.gson.jpush.j fieldNamingPolicy;
    private final com.google.gson.jpush.internal.s excluder;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        // XOR each character with a repeating five-value key
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
            i++;
        } while (length > i);

        String decoded = new String(chars);
        z = decoded.intern();
    }

    public q(com.google.gson.jpush.internal.f constructorConstructor, com.google.gson.jpush.j fieldNamingPolicy,
            com.google.gson.jpush.internal.s excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    /**
     * Falls back to context.a when the field has no b annotation, and also when g.a returns null
     * for it.
     */
    static com.google.gson.jpush.al access$4400(q factory, com.google.gson.jpush.k context, Field field,
            com.google.gson.jpush.a.a_2 fieldType) {
        com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
        if (annotation != null) {
            com.google.gson.jpush.al adapter = g.a(factory.constructorConstructor, context, fieldType, annotation);
            if (adapter != null) {
                return adapter;
            }
        }
        return context.a(fieldType);
    }

    /**
     * Without annotation c, the naming policy gives a single name. With it, a() comes first, then
     * every b() alternate in order, so index 0 is always the primary name. For example, a() "id"
     * with b() {"key", "ref"} gives [id, key, ref]. Duplicates are not removed here.
     */
    private List<String> getFieldNames(Field field) {
        com.google.gson.jpush.j namingPolicy = this.fieldNamingPolicy;
        com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
        List<String> names = new LinkedList<>();
        if(annotation == null) {
            names.add(namingPolicy.a(field));
        } else {
            names.add(annotation.a());
            String[] alternates = annotation.b();
            int count = alternates.length;

            for(int i = 0; i < count; ++i) {
                String alternate = alternates[i];
                names.add(alternate);
            }
        }

        return names;
    }

    /**
     * Returns an empty map for interfaces. Otherwise the keys keep insertion order: subclass
     * fields come before superclass fields, and each class contributes its fields in the order
     * getDeclaredFields returns them.
     */
    private Map<String, t> getBoundFields(com.google.gson.jpush.k context, com.google.gson.jpush.a.a_2<?> type,
            Class<?> raw) {
        Map<String, t> result = new LinkedHashMap<>();
        if(!raw.isInterface()) {
            // Captured before the loop reassigns type, so the error names the originally requested
            // type rather than a superclass.
            Type declaredType = type.b();

            while(raw != Object.class) {
                Field[] fields = raw.getDeclaredFields();
                int fieldCount = fields.length;

                for(int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
                    Field field = fields[fieldIndex];
                    // excludeField is true when the field is kept, so a field is bound if it is
                    // usable for at least one of the two directions.
                    boolean serialize = this.excludeField(field, true);
                    boolean deserialize = this.excludeField(field, false);
                    if(serialize || deserialize) {
                        // Lets this Field object read and write non-public fields reflectively.
                        field.setAccessible(true);
                        Type fieldType = com.google.gson.jpush.internal.b.a(type.b(), raw, field.getGenericType());
                        List<String> fieldNames = this.getFieldNames(field);
                        t previous = null;
                        int nameIndex = 0;

                        while(nameIndex < fieldNames.size()) {
                            String name = fieldNames.get(nameIndex);
                            // Only the primary name keeps its serialize flag, while every name
                            // keeps deserialize. For example, names [id, key] give id with the
                            // computed flag and key with false, so alternates only widen what is
                            // read.
                            if(nameIndex != 0) {
                                serialize = false;
                            }

                            com.google.gson.jpush.a.a_2 fieldTypeToken = com.google.gson.jpush.a.a_2.a(fieldType);
                            boolean primitive = com.google.gson.jpush.internal.af.a((Type) fieldTypeToken.a());
                            r boundField = new r(this, name, serialize, deserialize, context, field, fieldTypeToken,
                                    primitive);
                            t replaced = result.put(name, boundField);
                            // put returns whatever entry the name already held. Only the first
                            // clash for this field is kept, and the loop still registers all of
                            // the remaining names before the check below.
                            if(previous == null) {
                                previous = replaced;
                            }

                            ++nameIndex;
                        }

                        // A clash arises when two fields share a name. That happens within one
                        // class, between a field and an inherited one, or when a field's own
                        // alternate repeats its primary name. Any of these aborts the whole build.
                        if(previous != null) {
                            throw new IllegalArgumentException(declaredType + z + previous.g);
                        }
                    }
                }

                // Moves one level up. type becomes the superclass's generic type passed through
                // internal.b.a with the current type and raw class, and raw becomes its raw class.
                // The loop ends once raw is Object.
                type = com.google.gson.jpush.a.a_2.a(com.google.gson.jpush.internal.b.a(type.b(), raw,
                        raw.getGenericSuperclass()));
                raw = type.a();
            }
        }

        return result;
    }

    /**
     * True only when fieldExcluder.a returns false both for the field's declared class and for the
     * field itself, in the given direction.
     */
    private boolean excludeField(Field field, boolean serialize) {
        com.google.gson.jpush.internal.s fieldExcluder = this.excluder;
        Class<?> fieldClass = field.getType();
        return !fieldExcluder.a(fieldClass, serialize) && !fieldExcluder.a(field, serialize);
    }

    @Override
    public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k context,
            com.google.gson.jpush.a.a_2<T> type) {
        Class<? super T> raw = type.a();
        // Primitive classes such as int are not assignable to Object, so they get null here.
        if(!Object.class.isAssignableFrom(raw)) {
            return null;
        } else {
            com.google.gson.jpush.internal.ae constructor = this.constructorConstructor.a(type);
            // The bound-field map is rebuilt on every call; nothing is cached by this factory.
            return new s<>(constructor, this.getBoundFields(context, type, raw), (byte)0);
        }
    }
}
