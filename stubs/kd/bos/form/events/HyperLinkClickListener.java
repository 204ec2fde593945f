// Stand-in for the host form platform (kd.bos): told when a link cell of a grid is clicked.
package kd.bos.form.events;

public interface HyperLinkClickListener {

    void hyperLinkClick(HyperLinkClickEvent event);
}
