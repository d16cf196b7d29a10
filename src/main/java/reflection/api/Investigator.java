package reflection.api;

import java.util.Set;

/**
 * Contract for inspecting one object by reflection. Every query describes the instance given to
 * load, so load must come first.
 */
public interface Investigator{
    /**
     * The class inspected by every other method is taken from this instance.
     */
    void load(Object anInstanceOfSomething);

    int getTotalNumberOfMethods();

    int getTotalNumberOfConstructors();

    //NOTE: students must return -1 in case they do not
    //have a method with this signature
    public int invokeMethodThatReturnsInt(String methodName, Object... args);

    int getTotalNumberOfFields();

    //NOTE: students must return null in case they have no
    //constructor matching with numberOfArgs
    Object createInstance(int numberOfArgs, Object... args);

    //NOTE: students must dynamically create the return type of
    // the method according to the information specified in the
    // arguments (String name, Class<?>[] parametersTypes)
    Object elevateMethodAndInvoke(String name,
                                  Class<?>[] parametersTypes,
                                  Object... args);


    /**
     * Create a string summarizing the inheritance of this class,
     * in the form of (in case of the class being a child):
     * DerivedClass--ParentClass--GrandParentClass--UltimateParentClassObject
     * In case of the class having no parent:
     * SimpleNameOfTheInstanceOfSomething
     *
     * @param delimiter the characters to delimit the parents, "--" in our case
     * @return a string summarizing the inheritance of the instance of something
     */
    String getInheritanceChain(String delimiter);

    Set<String> getAllImplementedInterfaces();

    int getCountOfConstantFields();

    int getCountOfStaticMethods();

    /**
     * When this is false, the parent-related queries below may have no meaningful parent to
     * describe.
     */
    boolean isExtending();

    String getParentClassSimpleName();

    boolean isParentClassAbstract();

    Set<String> getNamesOfAllFieldsIncludingInheritanceChain();
}
