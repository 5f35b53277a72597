/*
 * Empty final class with no members, so it carries no state or behaviour.
 */
package com.JalbeRia.mobile;

public final class JalbeRiaApp_ComponentTreeDeps {
}
