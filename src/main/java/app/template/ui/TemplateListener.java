/*
 * Interface with no methods, accepted by the template adapters' constructors.
 */
package app.template.ui;

public interface TemplateListener {
}
