/*
 * Answers reflective questions about one loaded object: counts of its declared members, its
 * superclass chain, its interfaces and field names. It can also build new instances or call
 * methods on the loaded instance. load must be called first, because every other method reads the
 * class and instance that it stores. Reflective failures in the invoking methods are caught and
 * turned into -1 or null.
 */
package reflection.ex;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import reflection.api.Investigator;

public class InvestigatorImpl implements Investigator{

    private Class<?> theClass;
    private Object originalInstance;

    @Override
    public void load(Object anInstanceOfSomething) {
        originalInstance = anInstanceOfSomething;
        theClass = anInstanceOfSomething.getClass();
    }

    @Override
    public int getTotalNumberOfMethods() {
        // Counts declared methods only: private ones are included, inherited ones are not, and
        // synthetic methods such as lambda bodies are counted too.
        return theClass.getDeclaredMethods().length;
    }

    @Override
    public int getTotalNumberOfConstructors() {
        return theClass.getDeclaredConstructors().length;
    }

    @Override
    public int invokeMethodThatReturnsInt(String methodName, Object... args) {
        int result = -1;
        try{
            // Only a method declared by this exact class with as many parameters as args is looked
            // up, so inherited methods are not found and give -1.
            Method declaredMethod = Stream.of(theClass.getDeclaredMethods())
                    .filter(method -> method.getName().equals(methodName) && method.getParameterCount() == args.length)
                    .findFirst().orElseThrow(() -> new NoSuchMethodException(methodName));
            // Only a primitive int return type passes, so a method returning Integer is found but
            // leaves the result at -1. A non-public method makes invoke throw
            // IllegalAccessException, which is logged and also gives -1.
            Class<?> returnType = declaredMethod.getReturnType();
            if (returnType.getTypeName().equals("int")){
                result = (int) declaredMethod.invoke(originalInstance, args);
            }
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getTotalNumberOfFields() {
        return theClass.getDeclaredFields().length;
    }

    @Override
    public Object createInstance(int numberOfArgs, Object... args) {
        // Only public constructors are listed. Every one with the requested parameter count is
        // tried, so the last one that succeeds supplies the result, and no match leaves null.
        Constructor<?>[] constructors = theClass.getConstructors();
        Object result = null;
        for (Constructor<?> constructor : constructors) {
            if (constructor.getParameterCount() == numberOfArgs){
                try {
                    result = constructor.newInstance(args);
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException ignore) {}
            }
        }
        return result;
    }

    @Override
    public Object elevateMethodAndInvoke(String name, Class<?>[] parametersTypes, Object... args) {
        Object result = null;
        try {
            // The parameter types must match exactly, and only this class's own declarations are
            // searched. setAccessible lets private methods run, and both a void method and a
            // missing one give null.
            Method declaredMethod = theClass.getDeclaredMethod(name, parametersTypes);
            declaredMethod.setAccessible(true);
            result = declaredMethod.invoke(originalInstance, args);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException ignore) {}
        return result;
    }

    @Override
    public String getInheritanceChain(String delimiter) {
        // Names and delimiters are added from the class upward and then read backwards, so the
        // root comes first: for C extends B, the list C,--,B,--,Object prints as Object--B--C.
        List<String> supers = new ArrayList<>();
        supers.add(theClass.getSimpleName());
        for (Class<?> currentSuper = theClass.getSuperclass(); currentSuper != null ; currentSuper = currentSuper.getSuperclass()) {
            supers.add(delimiter);
            supers.add(currentSuper.getSimpleName());
        }
        StringBuilder sb = new StringBuilder();
        (new ArrayDeque<>(supers)).descendingIterator().forEachRemaining(sb::append);
        return sb.toString();
    }

    @Override
    public Set<String> getAllImplementedInterfaces() {
        // Lists only interfaces named directly on this class, not those of superclasses or
        // superinterfaces.
        return Stream.of(theClass.getInterfaces())
                .map(Class::getSimpleName)
                .collect(Collectors.toSet());
    }

    @Override
    public int getCountOfConstantFields() {
        Field[] declaredFields = theClass.getDeclaredFields();
        // Counts every final declared field, whether or not it is static.
        return (int) Stream.of(declaredFields)
                .filter(field -> Modifier.isFinal(field.getModifiers()))
                .count();
    }

    @Override
    public int getCountOfStaticMethods() {
        Method[] declaredMethods = theClass.getDeclaredMethods();
        return (int) Stream.of(declaredMethods)
                .filter(method -> Modifier.isStatic(method.getModifiers()))
                .count();
    }

    @Override
    public boolean isExtending() {
        Class<?> superclass = theClass.getSuperclass();
        // The test compares simple names, so a direct subclass of Object counts as not extending.
        return superclass != null && !superclass.getSimpleName().equals("Object");
    }

    @Override
    public String getParentClassSimpleName() {
        Class<?> superclass = theClass.getSuperclass();
        // For a direct subclass of Object this returns Object.
        return superclass.getSimpleName();
    }

    @Override
    public boolean isParentClassAbstract() {
        Class<?> superclass = theClass.getSuperclass();
        return Modifier.isAbstract(superclass.getModifiers());
    }

    @Override
    public Set<String> getNamesOfAllFieldsIncludingInheritanceChain() {
        // Names go into a set, so a field shadowed by a same-named field at another level appears
        // once.
        Set<Field> inheritedFields = getInheritedFields(theClass);
        return inheritedFields.stream().map(Field::getName)
                .collect(Collectors.toSet());
    }

    private Set<Field> getInheritedFields(Class<?> type) {
        Set<Field> fields = new HashSet<Field>();
        // Climbs from the class up to Object and adds each level's declared fields, private ones
        // included.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }



}
