// Stand-in for MaterialIntroView's focus position (accepted, not drawn).
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    LEFT, CENTER, RIGHT
}
