/*
 * Shows mail rows from an ArrayList<Email> that the caller owns and that the adaptor reads by
 * position. Binding fills the sender, short date, subject and preview. It sets bold text for
 * unread mail and a filled or outlined star for flagged mail. A row tap reports the email id
 * through clickOnFrom. A star tap swaps the icon at once and reports the position and the new
 * state through clickOnFlagged. The adaptor never changes the Email itself, so the host must
 * update the flag in the list and notify.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail.support.adaptors;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.database.emailtable.Email;

import java.util.ArrayList;

public class EmailListAdaptor extends RecyclerView.Adapter<EmailListAdaptor.Viewholder> {

    private Context context;
    /**
     * Public, so the host can swap the callback object.
     */
    public ItemClickInterface itemClickInterface;
    /**
     * The caller's own list object. The caller must make changes to it followed by a notify call
     * so that rows rebind.
     */
    public ArrayList<Email> arrayList;

    public EmailListAdaptor(Context context ,ItemClickInterface itemClickInterface,ArrayList<Email> arrayList){
        this.context=context;
        this.itemClickInterface=itemClickInterface;
        this.arrayList=arrayList;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItem= LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.email_tile,parent,false);
        return new Viewholder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewHolder, int position) {

           viewHolder.mail_from.setText(arrayList.get(position).getFrom());
           viewHolder.short_date.setText(arrayList.get(position).getShort_date());
           viewHolder.description.setText(arrayList.get(position).getDescription());
           viewHolder.short_message.setText(arrayList.get(position).getShort_msg());

           // A true view status means read. Unread rows bold the sender, subject and date but keep
           // the preview normal. Both branches set all four typefaces because a recycled row keeps
           // the styling of its last item.
           if(arrayList.get(position).getView_status()){
               viewHolder.mail_from.setTypeface(null,Typeface.NORMAL);
               viewHolder.description.setTypeface(null,Typeface.NORMAL);
               viewHolder.short_message.setTypeface(null,Typeface.NORMAL);
               viewHolder.short_date.setTypeface(null,Typeface.NORMAL);
           }
           else {
               viewHolder.mail_from.setTypeface(null,Typeface.BOLD);
               viewHolder.description.setTypeface(null,Typeface.BOLD);
               viewHolder.short_date.setTypeface(null,Typeface.BOLD);
               viewHolder.short_message.setTypeface(null,Typeface.NORMAL);
           }


            // Both branches set the icon, so a recycled row does not show the previous item's
            // star.
            if(arrayList.get(position).getFlag_status()){
                viewHolder.flagview.setImageResource(R.drawable.ic_star_yellow);
            }
            else {
                viewHolder.flagview.setImageResource(R.drawable.ic_star_border_grey);
            }

           // The id is read from the list when the tap happens, not when the row is bound.
           viewHolder.card.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                     itemClickInterface.clickOnFrom(arrayList.get(position).getEmail_id());

               }
           });

          viewHolder.flagview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The decision uses the list's flag, not the icon. Until the host updates the
                // Email, each tap asks for the same new state again.
                if(arrayList.get(position).getFlag_status()){
                    viewHolder.flagview.setImageResource(R.drawable.ic_star_border_grey);
                    itemClickInterface.clickOnFlagged(position,false);
                }
                else {
                    viewHolder.flagview.setImageResource(R.drawable.ic_star_yellow);
                    itemClickInterface.clickOnFlagged(position,true);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Direct access by index. An index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Email GetItem(int i){
        return arrayList.get(i);
    }

    /**
     * Holds the row views, each looked up once when the row is inflated.
     */
    public static class Viewholder extends RecyclerView.ViewHolder{
        public TextView mail_from;
        public TextView description;
        public TextView short_message;
        public TextView short_date;
        public CardView mailfrom_cardView;
        public RelativeLayout card;
        public ImageView flagview;
        public Viewholder(View itemView) {
            super(itemView);

            mail_from=itemView.findViewById(R.id.email_from);
            short_date=itemView.findViewById(R.id.short_date);
            description=itemView.findViewById(R.id.short_msg);
            short_message =itemView.findViewById(R.id.short_message);
            mailfrom_cardView =itemView.findViewById(R.id.cardview);
            card=itemView.findViewById(R.id.card);
            flagview=itemView.findViewById(R.id.flag_imageview);
        }
    }

    /**
     * The host implements this. clickOnFrom gets the email id from a row tap. clickOnFlagged gets
     * the adapter position and the flag state the user asked for.
     */
    public interface ItemClickInterface{
        void clickOnFrom(long id);
        void clickOnDescription(long id);
        void clickOnShortMessage(long id);
        void clickOnFlagged(int pos,boolean status);
    }
}
