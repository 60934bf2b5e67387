/*
 * Gives subclasses the ContainerFragments host through which they switch fragments.
 */
package ru.calmezo.core;

public class BaseRouter {

    protected ContainerFragments containerFragments;

    public BaseRouter(ContainerFragments containerFragments) {
        this.containerFragments = containerFragments;
    }

}
