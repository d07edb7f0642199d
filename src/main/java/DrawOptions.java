/**
 * Options for FrameGroup.draw. Only the type is used: when one is passed, parts are clipped but
 * not drawn.
 */
public final class DrawOptions {
}
