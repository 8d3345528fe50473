// Stands in for ExoPlayer 2: the source event listener the adaptive (DASH / SmoothStreaming) sources report to.
package e.l.a.b.h1;

public interface m_2 extends z {
}
