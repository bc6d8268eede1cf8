/*
 * An empty class that declares no fields, methods or constructors of its own.
 */
package com.jz.jar.oa.wrapper;

public class DepartmentWrapper {
}
