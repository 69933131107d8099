package listeners;

import android.animation.ValueAnimator;

import com.elleno.download.view.MusicNoteAnimationView;

/**
 * Lets notes rise from the circle: on each frame a note may start at the circle's edge, every note
 * climbs, turns and shrinks, and a note that has left the view goes; index is the view's
 * animation, and it has one (0).
 */
public class NoteUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MusicNoteAnimationView view;
    private final int index;

    public NoteUpdateListener(MusicNoteAnimationView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Held so the list does not change while another holder of this lock walks it.
        synchronized (view.notes) {
            // At most 5 notes; a 1 in 10 chance per frame starts about one every ten frames.
            if (view.notes.size() < 5 && view.random.nextInt(10) == 0) {
                MusicNoteAnimationView.NoteParticle note = new MusicNoteAnimationView.NoteParticle();
                // Starts up to one radius left or right of centre, at the circle's top edge.
                note.posX = view.centerX + (view.random.nextFloat() * 2 - 1) * view.radius;
                note.posY = view.centerY - view.radius;
                note.scale = 1f;
                view.notes.add(note);
            }
            // Walks backwards, so removing note i leaves the notes still to visit at their
            // indexes.
            for (int i = view.notes.size() - 1; i >= 0; i--) {
                MusicNoteAnimationView.NoteParticle note = view.notes.get(i);
                note.posY -= 1f;
                note.rotation += 2f;
                note.scale *= 0.99f;
                // Scale shrinks 1% per frame, so after 100 frames it is about 0.37.
                if (note.posY < 0) {
                    view.notes.remove(i);
                }
            }
        }
        view.invalidate();
    }
}
