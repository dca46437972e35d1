/*
 * Shows an email's attachments as tiles. ListAdapter diffs each list given to submitList against
 * the previous one using the static diffCallback. Each row inflates attachment_tile and shows the
 * file name. A tap on the icon or the card passes that row's Attachment to the
 * AttachmentListInterface given to the constructor.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail.support.adaptors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.attachmenttable.Attachment;

public class AttachmentListAdaptor extends ListAdapter<Attachment,AttachmentListAdaptor.Viewholder> {

    private Context context;
    /**
     * Receives every attachment tap. It must not be null, because the click listeners call it
     * without a check.
     */
    private AttachmentListInterface attachmentListInterface;

    public AttachmentListAdaptor(Context context ,AttachmentListInterface attachmentListInterface){
        super(diffCallback);
        this.context=context;
        this.attachmentListInterface=attachmentListInterface;
    }

    /**
     * Shared by all instances. Two attachments count as the same item when getFilepart matches by
     * ==. Their contents match when filepart, size, name, type and email id are all equal. The
     * equals calls throw if the old item has a null in any of those fields.
     */
    private static final DiffUtil.ItemCallback<Attachment> diffCallback = new DiffUtil.ItemCallback<Attachment>() {
        @Override
        public boolean areItemsTheSame(@NonNull Attachment oldAttachment, @NonNull Attachment newAttachment) {
            return oldAttachment.getFilepart() == newAttachment.getFilepart();
        }

        // Lint suppression for the DiffUtilEquals check on the equals calls below.
        @SuppressLint("DiffUtilEquals")
        @Override
        public boolean areContentsTheSame(@NonNull Attachment oldAttachment, @NonNull Attachment newAttachment) {
            return oldAttachment.getFilepart().equals(newAttachment.getFilepart())
                    &&oldAttachment.getFilesize().equals(newAttachment.getFilesize())
                    &&oldAttachment.getFilename().equals(newAttachment.getFilename())
                    &&oldAttachment.getFiletype().equals(newAttachment.getFiletype())
                    &&oldAttachment.getEmail_id()==newAttachment.getEmail_id();
        }
    };

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItem= LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.attachment_tile,parent,false);
        // Holders are created only for new rows. Recycled rows go straight to onBindViewHolder,
        // which resets the text and both listeners.
        return new Viewholder(listItem);
    }

    /**
     * The icon and the card both report the item bound here, so a row that moved without being
     * rebound still reports its own item.
     */
    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
           final Attachment attachment = getItem(position);

           holder.filename.setText(getItem(position).getFilename());
           holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentListInterface.handleClickOnAttachment(attachment);
            }
        });
           holder.filecard.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   attachmentListInterface.handleClickOnAttachment(attachment);
               }
           });
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the layout again.
     */
    public static class Viewholder extends RecyclerView.ViewHolder{
        public TextView filename;
        public CardView filecard;
        public ImageView imageView ;
        public Viewholder(View itemView) {
            super(itemView);
            filename=itemView.findViewById(R.id.filename);
            filecard=itemView.findViewById(R.id.cardview);
            imageView =itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Implemented by the host screen. It gets the Attachment that was bound to the tapped tile.
     */
    public interface AttachmentListInterface{
        void handleClickOnAttachment(Attachment attachment);
    }
}
