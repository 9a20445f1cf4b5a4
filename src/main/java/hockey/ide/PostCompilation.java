package hockey.ide;

import java.awt.event.ActionListener;

/**
 * An action that goes on when its compilation has succeeded.
 */
public interface PostCompilation extends ActionListener
{
    public void compilationDone();
}
