// Stand-in for MaterialIntroView's focus size (accepted, not drawn).
package co.mobiwise.materialintro.shape;

public enum Focus {
    ALL, MINIMUM, NORMAL
}
