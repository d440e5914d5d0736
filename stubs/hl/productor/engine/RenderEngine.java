// Stand-in for the engine's renderer (hl.productor.engine.RenderEngine): the editor only declares a field of
// this type and never uses it, so the stand-in has no members.
package hl.productor.engine;

public class RenderEngine {
}
