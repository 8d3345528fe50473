/*
 * Ties each animation name to an animator class and builds a new animator from that class on every
 * request.
 */
package app.photoedit.animation;

public enum AnimationType {
    RubberBand(RubberBandAnimator.class),
    FadeIn(FadeInAnimator.class),
    ;

    public Class animatorClazz;

    AnimationType(Class animatorClazz) {
        this.animatorClazz = animatorClazz;
    }

    public BaseAnimator createAnimator() {
        try {
            // newInstance needs an accessible no-argument constructor, and any failure becomes an
            // Error.
            return (BaseAnimator) animatorClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
