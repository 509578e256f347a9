// Stand-in for the consent SDK: a consent error. The stand-in never reports one.
package unnamed;

public class FormError {
}
