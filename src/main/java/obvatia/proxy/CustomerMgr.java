/*
 * Adds nothing to the inherited generic persistence calls.
 */
package obvatia.proxy;

public interface CustomerMgr extends GenericMgr {
}
