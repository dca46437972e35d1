/*
 * Lists files queued for upload from a shared list of DataPacks.UploadAttachmentDataPack. Each row
 * shows the name, size and progress text. The close icon removes the entry, unless isFreezed marks
 * it as uploading, in which case only a toast appears. Progress text is read only during binding,
 * so the owner must notify the adaptor after changing an entry for the row to update.
 */
package in.ac.zalnolin.nitrmail.ui.activity.mail.support.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.ac.zalnolin.nitrmail.R;
import in.ac.zalnolin.nitrmail.utils.DataPacks;

import java.util.ArrayList;

public class UploadListAdaptor extends RecyclerView.Adapter<UploadListAdaptor.Viewholder> {

    /**
     * The caller's list itself, so a removal here drops the file from the caller's upload set.
     */
    private ArrayList<DataPacks.UploadAttachmentDataPack> arrayList;
    /**
     * Used only as the context for the toast.
     */
    private Context context;

    public UploadListAdaptor(ArrayList<DataPacks.UploadAttachmentDataPack> arrayList,Context context){
        this.arrayList=arrayList;
        this.context=context;
    }

    @NonNull
    @Override
    public UploadListAdaptor.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItem= LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.upload_tile,parent,false);
        return new Viewholder(listItem);

    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
          holder.filename.setText(arrayList.get(position).filename);
          holder.size.setText(arrayList.get(position).size);
          holder.progress.setText(arrayList.get(position).progress);

          holder.close.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // A frozen entry stays in the list, and the tap only shows a message.
                  if(arrayList.get(position).isFreezed) {
                      Toast.makeText(context, "uploading in progress ..", Toast.LENGTH_SHORT).show();
                  }
                  else {
                      // notifyDataSetChanged rebinds all rows, so each close listener captures its
                      // item's position after the shift.
                      arrayList.remove(position);
                      notifyDataSetChanged();
                  }
              }
          });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the tile views, each looked up once per inflated row.
     */
    public static class Viewholder extends RecyclerView.ViewHolder{

        CardView cardView;
        TextView filename;
        TextView size;
        TextView progress;
        ImageView close;

        public Viewholder(View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.cardview);
            filename=itemView.findViewById(R.id.filename);
            size=itemView.findViewById(R.id.size);
            progress=itemView.findViewById(R.id.progress);
            close=itemView.findViewById(R.id.close);
        }
    }
}
